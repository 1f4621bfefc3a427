/*
 * Empty class with no fields or methods.
 */
package com.zalrilix.clothing;

public class Aux {}

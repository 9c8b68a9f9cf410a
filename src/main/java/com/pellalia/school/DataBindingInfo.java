/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.pellalia.school;

public class DataBindingInfo {
}

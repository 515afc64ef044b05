/*
 * Declares an empty public class in the app package, with no members.
 */
package com.example.autoconnecttotablo;

public class HTTP{

}

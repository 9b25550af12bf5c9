/*
 * Declares an empty subclass of BasePage with no members of its own.
 */
package com.norvalia;

public class HomePageLib extends BasePage {
}

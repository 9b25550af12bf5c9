/*
 * An empty subclass of BasePage, adding nothing to it.
 */
package com.ecommerce.modulelib;

import com.norvalia.BasePage;

public class EcommBasePage extends BasePage {
}

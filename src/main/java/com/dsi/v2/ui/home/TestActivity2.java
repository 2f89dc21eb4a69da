/*
 * An empty subclass of MainActivity2 that adds no behaviour.
 */
package com.dsi.v2.ui.home;

import app.ui.base.MainActivity2;

public class TestActivity2 extends MainActivity2 {
}

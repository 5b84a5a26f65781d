/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.velbevel.cheerlife.Model;

public class Update {
}

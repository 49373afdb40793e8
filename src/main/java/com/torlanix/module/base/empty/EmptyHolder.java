/*
 * Placeholder class with no members, fields or behaviour.
 */
package com.torlanix.module.base.empty;

public class EmptyHolder {

}

/*
 * Renaming a constant changes the input name that it matches.
 */
package com.torlanix.memberzone;

/**
 * Input kinds of a member card form item (VipMemberItemCommon's ColumnType), matched by name.
 */
public enum ColumnType {
    Text,
    DropDownList,
    DateTime
}

/*
 * Plain holder for an item's extension, name and data strings.
 */
package com.pridarix.whatsweb.model;

public final class ItemInfo {
    public String extension;
    public String name;
    public String data;
}

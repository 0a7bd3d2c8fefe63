package com.pridarix.whatsweb.model;

public final class ItemInfo {
    public String title;
    public String url;
    public String description;
}

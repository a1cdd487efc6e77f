package com.bravolin.cms.buriedpoint.event;

/**
 * The page a CMS event happens on: id is reported as page_id and name as page_name.
 */
public class CmsPageEvent {
    private final String id;
    private final String name;

    public CmsPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

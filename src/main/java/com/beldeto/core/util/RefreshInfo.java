package com.beldeto.core.util;

/**
 * Paging state shared by a list screen and its list tasks. The screen sets refresh (true: reload
 * from the first page, false: load the next page); the task keeps page.
 */
public class RefreshInfo {

    public static final int FIRST_PAGE = 1;

    public boolean refresh = true;
    public int page = FIRST_PAGE;
    private int avgpage = 10;

    public int getPage() {
        return page;
    }

    /** Items per page. */
    public int getAvgpage() {
        return avgpage;
    }

    public void setAvgpage(int avgpage) {
        this.avgpage = avgpage;
    }
}

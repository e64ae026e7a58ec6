package com.privatra.dny01.ui.widght.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out page of a chapter. The first titleLines lines are the chapter title; a line that
 * ends a paragraph ends with "\n".
 */
public class TxtPage {
    int position;
    int titleLines;
    /**
     * Lines in drawing order, title lines first.
     */
    public List<String> lines = new ArrayList<>();
}

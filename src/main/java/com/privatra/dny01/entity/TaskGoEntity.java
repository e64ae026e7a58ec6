package com.privatra.dny01.entity;

import java.util.List;

/**
 * A task prompt shown by TaskDialog: its title, its code ("dailycomment" hides the change-book row)
 * and its rows.
 */
public class TaskGoEntity {

    private String prompt_title;
    /**
     * Text; compare it with equals, not ==.
     */
    private String prompt_code;
    /**
     * Null when unset; check before iterating.
     */
    private List<TaskPromptEntity> prompt_data;

    public String getPrompt_title() {
        return prompt_title;
    }

    public String getPrompt_code() {
        return prompt_code;
    }

    public List<TaskPromptEntity> getPrompt_data() {
        return prompt_data;
    }
}

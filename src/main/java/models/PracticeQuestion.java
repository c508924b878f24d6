/*
 * A mutable holder filled through setters. Question, answer and reason stay null until set. The
 * options list is created empty with the object and handed out by reference, so callers add
 * options to it directly.
 */
package models;

import java.util.ArrayList;

/**
 * One quiz question of practice_1: its text, the right option, the explanation and the options.
 */
public class PracticeQuestion {
    private String question;
    private String answer;
    private String reason;
    private final ArrayList<String> options = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ArrayList<String> getOptions() {
        return options;
    }
}

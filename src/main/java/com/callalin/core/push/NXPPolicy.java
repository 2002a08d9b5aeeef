/*
 * Holds one user policy entry as the policy servers send it. Gson fills the private fields
 * straight from the response, so each field name must match its response key, and most fields have
 * only a getter.
 */
package com.callalin.core.push;

import com.callalin.core.session.model.NXToyTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * A user policy as the policy servers send it (parsed by Gson): its type (1 phone number, 2 e-mail,
 * 4 ad push, 5 night push, and others), the user's status (1 agreed, 2 agreement required, 0 not a
 * recipient), its title, the terms linked to it and whether a toast follows an agreement or a
 * withdrawal.
 */
public class NXPPolicy {
    private int type;
    private int status;
    /**
     * These defaults stay when the response has no such key: Gson keeps field initializers for a
     * class with a no-args constructor, so title is empty instead of null and the terms list is
     * empty.
     */
    private String title = "";
    private List<NXToyTerm> termsList = new ArrayList<>();
    private int agreeToast;
    private int disagreeToast;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public List<NXToyTerm> getTermsList() {
        return termsList;
    }

    public void setTermsList(List<NXToyTerm> termsList) {
        this.termsList = termsList;
    }

    public int isAgreeToast() {
        return agreeToast;
    }

    public int isDisagreeToast() {
        return disagreeToast;
    }
}

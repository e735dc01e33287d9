/*
 * Serializable description of one chat emoji holding a numeric id, a face name and a character
 * string, each exposed by a plain getter and setter with no checks.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class ChatEmoji implements Serializable {

    private static final long serialVersionUID = 3072375140464118713L;

    private int id;
    private String faceName;
    private String character;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String charactor) {
        this.character = charactor;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}

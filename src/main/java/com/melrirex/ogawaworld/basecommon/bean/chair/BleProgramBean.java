/*
 * Mutable holder for one chair program, read and written through plain getters and setters that do
 * no checks.
 */
package com.melrirex.ogawaworld.basecommon.bean.chair;

import android.graphics.drawable.Drawable;

/**
 * A chair program: id, name, icon, the BLE command that starts it and its command type.
 */
public class BleProgramBean {

    private int programId;
    /**
     * The name and command start as empty strings, so their getters return non-null text until a
     * setter stores null.
     */
    private String programName = "";
    /**
     * The icon stays null until set, and id and type start at 0.
     */
    private Drawable icon;
    private String command = "";
    private int type;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

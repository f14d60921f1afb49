package com.drarilia.avsantivirus.me.bean;

import org.litepal.crud.DataSupport;

/**
 * One junk clean of the cleaning history: when (epoch milliseconds) and how many bytes it freed.
 */
public class JunInfoSave extends DataSupport {
    private long time;
    private long size;

    public JunInfoSave() {
    }

    public JunInfoSave(long time, long size) {
        this.time = time;
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}

/*
 * Records labelled timestamps from SystemClock.elapsedRealtime and logs the gaps between them.
 * Each mark appends one timestamp and one label in step, and reset, which the constructor also
 * runs through setName, clears both and adds an unlabelled first mark, so index 0 holds the start.
 * A gap counts as invisible when the mark that ends it is labelled "start", and as visible
 * otherwise.
 */
package com.dorrobex.util;

import android.os.SystemClock;

import com.dorrobex.core.log.Logger;

import java.util.ArrayList;

public class TimingLog {
	
	protected String name;
	ArrayList<Long> timestamps;
	ArrayList<Object> labels;
	
	public TimingLog(String name) {
		setName(name);
	}

	static TimingLog instance;
	/**
	 * Creates a shared log named "startup" on first use and returns that same one afterwards.
	 */
	public static TimingLog getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new TimingLog("startup");
		return instance;
	}
	
	public void reset() {
		if (timestamps == null) {
			timestamps = new ArrayList<Long>();
			labels = new ArrayList<Object>();
		} else {
			timestamps.clear();
			labels.clear();
		}
		mark(null);
	}
	
	public void mark(Object label) {
		long now = SystemClock.elapsedRealtime();
		timestamps.add(now);
		labels.add(label);
	}
	
	public void setName(String name) {
		this.name = name;
		// Renaming also clears every recorded mark.
		reset();
	}
	
	public long getVisibleTime() {
		long visibleTime = 0;
		// Marks at 0, 100 labelled "start" and 250 give 150 ms visible here and 100 ms invisible
		// below.
		for (int i = 1; i < timestamps.size(); i++) {
			long elapsed = timestamps.get(i) - timestamps.get(i - 1);
			if (!"start".equals(labels.get(i))) {
				visibleTime += elapsed;
			}
		}
		return visibleTime;
	}
	
	public long getInvisibleTime() {
		long invisibleTime = 0;
		for (int i = 1; i < timestamps.size(); i++) {
			long elapsed = timestamps.get(i) - timestamps.get(i - 1);
			if ("start".equals(labels.get(i))) {
				invisibleTime += elapsed;
			}
		}
		return invisibleTime;
	}
	
	public void dump() {
		Logger.info("acw", name + ": begin");
		// Index 0 is the reset mark, so lines start at the first real mark; with no other marks
		// the total is 0.
		long first = timestamps.get(0);
		long mark = first;
		for (int i = 1; i < timestamps.size(); i++) {
			mark = timestamps.get(i);
			long elapsed = mark - timestamps.get(i - 1);
			Logger.debug("acw", name + ":      " + elapsed + " ms, " + labels.get(i));
		}
		Logger.info("acw", name + ": end, " + (mark - first) + " ms");
		Logger.info("acw", name + ": visabletime, " + getVisibleTime() + " ms, invisabletime, " + getInvisibleTime() + " ms");
	}

}

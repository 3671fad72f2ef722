package com.dorrobex.util;

import android.os.SystemClock;

import com.dorrobex.core.log.Logger;

import java.util.ArrayList;

/**
 * Records elapsed-realtime marks; the first mark is always added by reset with a null label.
 */
public class TimingLog {
	
	protected String name;
	ArrayList<Long> timestamps;
	ArrayList<Object> labels;
	
	public TimingLog(String name) {
		setName(name);
	}

	static TimingLog instance;
	public static TimingLog getInstance() {
		if (instance != null) {
			return instance;
		}
		TimingLog log = new TimingLog("startup");
		instance = log;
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
		// The initial mark makes the first interval measured from reset.
		mark(null);
	}
	
	public void mark(Object label) {
		long now = SystemClock.elapsedRealtime();
		timestamps.add(Long.valueOf(now));
		labels.add(label);
	}
	
	public void setName(String name) {
		this.name = name;
		reset();
	}
	
	/**
	 * Intervals ending in a mark labelled "start" count as invisible; every other interval counts
	 * as visible.
	 */
	public long getVisibleTime() {
		long visableTime = 0;
		long mark, first = timestamps.get(0).longValue();
		for (int i = 1; i < timestamps.size(); i++) {
			mark = timestamps.get(i).longValue();
			Object label = labels.get(i);
			long last = timestamps.get(i - 1).longValue();
			long elapsed = mark - last;
			if (!"start".equals(label)) {
				visableTime += elapsed;
			}
		}
		return visableTime;
	}
	
	public long getInvisibleTime() {
		long invisableTime = 0;
		long mark, first = timestamps.get(0).longValue();
		for (int i = 1; i < timestamps.size(); i++) {
			mark = timestamps.get(i).longValue();
			Object label = labels.get(i);
			long last = timestamps.get(i - 1).longValue();
			long elapsed = mark - last;
			if ("start".equals(label)) {
				invisableTime += elapsed;
			}
		}
		return invisableTime;
	}
	
	public void dump() {
		Logger.info("acw", name + ": begin");
		// With only the reset mark, the total printed is 0 ms.
		long mark, first = timestamps.get(0).longValue();
		mark = first;
		for (int i = 1; i < timestamps.size(); i++) {
			mark = timestamps.get(i).longValue();
			Object label = labels.get(i);
			long last = timestamps.get(i - 1).longValue();
			long elapsed = mark - last;
			
			String output = name + ":      " + elapsed + " ms, " + label;
			Logger.debug("acw", output);
		}
		Logger.info("acw", name + ": end, " + (mark - first) + " ms");
		Logger.info("acw", name + ": visabletime, " + getVisibleTime() + " ms, invisabletime, " + getInvisibleTime() + " ms");
	}

}

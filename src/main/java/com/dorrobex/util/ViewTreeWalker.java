package com.dorrobex.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visits a view and all its descendants, parents before children.
 */
public final class ViewTreeWalker {

	private ViewTreeWalker() {
	}

	public abstract static class ViewVisitor<T extends View> {
		private final Class<T> type;

		public ViewVisitor(Class<T> type) {
			this.type = type;
		}

		/**
		 * Does nothing unless a subclass overrides it.
		 */
		public void visit(T view) {
		}
	}

	/** Calls visit for each view that is an instance of the visitor's class. */
	public static <T extends View> void walk(View root, ViewVisitor<T> visitor) {
		// The class test filters each view. A view is visited before its children, depth first.
		if (visitor.type.isInstance(root)) {
			visitor.visit(visitor.type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Recursion goes as deep as the view tree.
				walk(group.getChildAt(i), visitor);
			}
		}
	}
}

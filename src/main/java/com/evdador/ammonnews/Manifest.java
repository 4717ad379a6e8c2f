/*
 * Holds permission name strings as constants so code can refer to them by field.
 */
package com.evdador.ammonnews;

public final class Manifest {
	public static final class permission {
		public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
		public static final String C2D_MESSAGE = "com.evdador.ammonnews.permission.C2D_MESSAGE";
	}
}

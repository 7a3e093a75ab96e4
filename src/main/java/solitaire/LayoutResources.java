/*
 * Holds three public, non-final static int ids that any code can reassign.
 */
package solitaire;

/**
 * Resource ids.
 */
public final class LayoutResources {
	public static int dialogLayout = 2131427356;
	public static int itemLayout = 2131427357;
	public static int headerLayout = 2131427358;
}

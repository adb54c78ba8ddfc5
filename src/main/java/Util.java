/**
 * Small maths helpers for distances and directions.
 */
public class Util {
	/**
	 * Get the distance between two points
	 * 
	 * @param x1
	 *            The x location of the first point
	 * @param y1
	 *            The y location of the first point
	 * @param x2
	 *            The x location of the second point
	 * @param y2
	 *            The y location of the second point
	 * @return The distance between the two points
	 */
	public static double distBetween(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Get the x part of the unit vector pointing along (dx, dy)
	 * 
	 * @param dx
	 *            The x part of the vector
	 * @param dy
	 *            The y part of the vector
	 * @return The x part of the unit vector
	 */
	public static double normaliseX(double dx, double dy) {
		return dx / Math.hypot(dx, dy);
	}

	/**
	 * Get the y part of the unit vector pointing along (dx, dy)
	 * 
	 * @param dx
	 *            The x part of the vector
	 * @param dy
	 *            The y part of the vector
	 * @return The y part of the unit vector
	 */
	public static double normaliseY(double dx, double dy) {
		return dy / Math.hypot(dx, dy);
	}
}

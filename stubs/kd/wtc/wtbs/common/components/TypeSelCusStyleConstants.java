/* Stand-in of the attendance base services' constants of the type selector's custom style. */
package kd.wtc.wtbs.common.components;

public interface TypeSelCusStyleConstants {
}

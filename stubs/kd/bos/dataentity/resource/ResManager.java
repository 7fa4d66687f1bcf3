/* Stand-in of the host platform's resource manager: gives the Chinese text itself. */
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * The text is formatted with the args only when some are given.
     */
    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}

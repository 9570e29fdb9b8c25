/*
 * Centres the exit label horizontally within the given layout width.
 */
package jee.light.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_testscreen {
    public static void LS_general(LayoutBuilder.LayoutData layoutData, int width, int height, float scale) {
        // Example: width 800 and preferred width 100 give left 400 - 50 = 350.
        layoutData.get("exitlabel").setLeft((int) (0.5 * width - layoutData.get("exitlabel").getPrefWidth()/2.0));

    }
}

package app.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Applet that turns chart action commands into page navigation through the applet context, and
 * holds the chart, dataset and label state that the accessors below read and write.
 */
public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {
    private ZoomablePanel chartPanel;
    public JFreeChart primaryChart;
    public JFreeChart barChart2;
    public JFreeChart chartThree;
    public JFreeChart detailChart;
    public DefaultPieDataset pieDataset;
    public DefaultCategoryDataset categoryDataset;
    public DefaultCategoryDataset categoryDataset2;
    public boolean ready = false;
    public int columnCount5 = 1;
    public int selectedIndex = 1;
    public int columnCount = 1;
    public String mode = "";
    public String[] seriesNames;
    public String[] groupLabels;
    public String[] columnLabels;
    private String dataSource2;
    public int currentMode;
    private static final String[] strings;

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = ControlFlag.value;
        try {
            String tipText = this.chartPanel.getxToolTipText();
            String command = tipText;
            if (flag == 0) {
                if (tipText != null && !tipText.equals("")) {
                    // Only non-empty tooltip text replaces the stored source, so an empty tooltip
                    // keeps the value from an earlier event.
                    this.dataSource2 = tipText;
                }
                // Normalized to "" so the equals checks below never see null.
                if (this.dataSource2 == null) {
                    this.dataSource2 = "";
                }
                // In this path the command comes from the event, and the tooltip only feeds
                // dataSource2.
                command = actionEvent.getActionCommand();
            }
            // The command holds an action, a kind, a category, a target and an optional extra value.
            String[] parts = command.split(ChartApplet.strings[195]);
            // A command with fewer than four parts throws here, and the outer catch drops the
            // whole event without navigating.
            String action = parts[0];
            String kind = parts[1];
            String category = parts[2];
            String target = parts[3];
            String extra;
            // Without a fifth part the extra value defaults to "0".
            if (flag != 0 || parts.length > 4) {
                extra = parts[4];
            }
            else {
                extra = "0";
            }
            String resolved;
            if (flag != 0) {
                resolved = this.dataSource2;
            }
            else if (this.dataSource2 != null && !this.dataSource2.equals("")) {
                resolved = this.resolveTarget(target);
            }
            else {
                resolved = "";
            }
            // With nothing resolved, the two listed modes continue with "," as the resolved value,
            // and every other mode opens a fixed page and skips the action handling.
            if (flag != 0 || resolved == null || resolved.equals("")) {
                if (flag == 0 && (this.mode.equals(ChartApplet.strings[337]) || this.mode.equals(ChartApplet.strings[281]))) {
                    resolved = ",";
                }
                else {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[67]));
                    }
                    catch (MalformedURLException ex) {}
                    return;
                }
            }
            if (action.equals(ChartApplet.strings[70])) {
                if (kind.equals(ChartApplet.strings[79])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[8] + target + ChartApplet.strings[319] + extra + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[311]));
                    }
                    catch (MalformedURLException ex) {}
                }
                else if (kind.equals(ChartApplet.strings[172])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[312] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                // Returns even when the kind matched neither branch, so the later action checks
                // are never reached.
                return;
            }
            if (action.equals(ChartApplet.strings[342])) {
                if (kind.equals(ChartApplet.strings[20])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[264] + target + ChartApplet.strings[317] + category + ChartApplet.strings[314] + extra + ChartApplet.strings[323] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                else if (kind.equals(ChartApplet.strings[261])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[270] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                return;
            }
            if (action.equals(ChartApplet.strings[41])) {
                if (kind.equals(ChartApplet.strings[20])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[272] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                else if (kind.equals(ChartApplet.strings[261])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[33] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Returns null for n outside [0, columnCount5) or when the array is missing or shorter, which
     * the catch covers.
     */
    public String getSeriesName(int n) {
        try {
            if (n < 0) {
                return null;
            }
            if (n >= this.columnCount5) {
                return null;
            }
            return this.seriesNames[n];
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Joins the group labels with commas, so {"a","b","c"} gives "a,b,c" and an empty array gives
     * "".
     */
    public String getLabelsJoined() {
        final int flag = ControlFlag.value;
        String joined = "";
        int index = 0;
        while (index < this.groupLabels.length) {
            if (index == 0) {
                joined = this.groupLabels[index];
            }
            if (index != 0 || flag != 0) {
                joined = joined + "," + this.groupLabels[index];
            }
            index++;
            if (flag != 0) {
                break;
            }
        }
        return joined;
    }

    public String getLabel(int n) {
        try {
            if (n < 0) {
                return null;
            }
            if (n >= this.columnCount5) {
                return null;
            }
            return this.groupLabels[n];
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Values are written starting at offset columnCount, so with columnCount 1, "x,y" sets
     * positions 1 and 2. An out-of-range write throws and is swallowed, and earlier writes stay in
     * place.
     */
    public void setLabels(final String labels) {
        final int flag = ControlFlag.value;
        try {
            final String[] values = labels.split(",");
            int index = 0;
            while (index < values.length) {
                if (index >= this.groupLabels.length) {
                    return;
                }
                this.groupLabels[index + this.columnCount] = values[index];
                index++;
                if (flag != 0) {
                    return;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * A column label that is missing, non-numeric or not positive leaves currentMode unchanged.
     * With columnCount 1 and label "4", currentMode becomes 5.
     */
    public void updateGroupEnd() {
        int groupSize = 0;
        try {
            groupSize = Integer.parseInt(this.columnLabels[this.selectedIndex]);
        }
        catch (Exception ex) {}
        if (groupSize > 0) {
            this.currentMode = this.columnCount + groupSize;
        }
    }

    /**
     * Mode prefixes are tested in this order and the first match wins. Exact matches on the two
     * listed modes go to buildLabelKey, and any other mode resolves to "".
     */
    private String resolveTarget(final String s) {
        boolean matches = this.mode.startsWith(ChartApplet.strings[346]);
        if (ControlFlag.value == 0) {
            if (matches) {
                return this.parseAssignment(s);
            }
            matches = this.mode.startsWith(ChartApplet.strings[240]);
        }
        if (ControlFlag.value == 0) {
            if (matches) {
                return this.parseCommaSeparated(s);
            }
            matches = this.mode.startsWith(ChartApplet.strings[61]);
        }
        if (ControlFlag.value == 0) {
            if (matches) {
                return this.parseArguments(s);
            }
            if (ControlFlag.value == 0) {
                matches = this.mode.equals(ChartApplet.strings[337]);
            }
        }
        if (!matches) {
            if (ControlFlag.value != 0) {
                return this.mode;
            }
            if (!this.mode.equals(ChartApplet.strings[281])) {
                return "";
            }
        }
        return this.buildLabelKey(s);
    }
}

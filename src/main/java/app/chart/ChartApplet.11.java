package app.chart;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;

/**
 * The parse methods read the expression field, which must be non-null, and emit pairs as
 * ",column!value", each with a leading comma, with column names taken from colValues[0].
 */
public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {
    public JFreeChart chart;
    public JFreeChart secondChart;
    public JFreeChart thirdChart;
    public int columnCount = 1;
    public int offset = 0;
    public int enabledFlag = 1;
    public String[][] colValues;
    private String expression;
    public String chartType2;
    public int direction;
    public int chartType3;
    private int colHeight;
    public String defaultLabel;
    public int errorCount;
    public int barWidth;
    public int baseOffset;
    public boolean dirty;
    private static final String[] strings;

    private String parseAssignment(String delimiterHint) {
        String firstPart = "";
        int pos = expression.indexOf('=');
        
        // An '=' at index 0 leaves no left side, so it is treated as missing.
        if (pos <= 0) return "";
        
        firstPart = expression.substring(0, pos).trim();
        if (offset == 1) {
            // the left side names a row: its cells are built from the table
            int colNumber = Integer.parseInt(firstPart.substring(3)) - baseOffset;
            List<String> values = new ArrayList<>();
            for (int col = 0; col < columnCount; col++) {
                String formatted = formatCell(colNumber, col, false);
                values.add(formatted);
            }
            firstPart = String.join(",", values);
        }
        
        // Input made only of commas splits to zero parts, since split drops trailing empty
        // strings; an empty string gives one empty part.
        String[] parts = firstPart.split(",");
        
        if (parts.length > 0) {
            StringBuilder result = new StringBuilder();
            // The last errorCount parts are left out, and colValues[0] needs at least parts.length
            // - errorCount entries. Columns "a","b" with parts "1","2" give ",a!1,b!2".
            for (int i = 0; i < parts.length - errorCount; i++) {
                String part = parts[i];
                String colValue = colValues[0][i].trim();
                String partValue = part.trim();
                result.append(",")
                      .append(colValue)
                      .append("!")
                      .append(partValue);
            }
            
            // This check runs after the pairs are built, so a matching first part throws away
            // every pair.
            if (parts[0].trim().equals(strings[58])) {
                return "";
            }
            return result.toString();
        }
        
        return "";
    }

    private String parseCommaSeparated(String delimiterHint) {
        // 44 is ',' and 41 is ')': the value is the text between the first comma and the last ')',
        // so "f(x,y)" yields "y".
        int pos = expression.indexOf(44);
        String firstPart = "";
        
        if (pos <= 0) return "";
        
        int endPos = expression.lastIndexOf(41);
        if (endPos <= 0) return "";
        
        if (endPos <= pos + 1) return "";
        
        firstPart = expression.substring(pos + 1, endPos).trim();
        if (offset == 1) {
            // the part after the comma names a row: its cells are built from the table
            int colNumber = Integer.parseInt(firstPart.substring(3)) - baseOffset;
            List<String> values = new ArrayList<>();
            for (int col = 0; col < columnCount; col++) {
                String formatted = formatCell(colNumber, col, false);
                values.add(formatted);
            }
            firstPart = String.join(",", values);
        }
        
        String[] parts = firstPart.split(",");
        
        if (parts.length > 0) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length - errorCount; i++) {
                String part = parts[i];
                String colValue = colValues[0][i].trim();
                String partValue = part.trim();
                result.append(",")
                      .append(colValue)
                      .append("!")
                      .append(partValue);
            }
            
            if (parts[0].trim().equals(strings[58])) {
                return "";
            }
            return result.toString();
        }
        
        return "";
    }
    private String parseArguments(String delimiterHint) {
        int startBracket = expression.indexOf('(');
        int endBracket = expression.lastIndexOf(')');

        // Unlike the other parsers, this one accepts a '(' at index 0.
        if (startBracket < 0) {
            return "";
        }
        if (endBracket <= 0) {
            return "";
        }
        if (endBracket <= startBracket + 1) {
            return "";
        }

        String argsContent = expression.substring(startBracket + 1, endBracket).trim();
        String[] parts = argsContent.split(",");
        
        StringBuilder result = new StringBuilder();
        // A skipped argument still uses up its index, so each kept argument stays paired with its
        // own column position.
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (!part.startsWith(strings[58])) {
                if (part.startsWith(strings[0])) {
                    continue;
                } else if (barWidth == 0) {
                    String colValue = colValues[0][i].trim();
                    result.append(",")
                          .append(colValue)
                          .append("!")
                          .append(part);
                } else {
                    // shifted mapping: each argument takes the next column, the last one wraps to the first
                    if (i == parts.length - 1) {
                        // With three arguments, columns 1, 2 and 0 are used in that order.
                        result.append(",")
                              .append(colValues[0][0].trim())
                              .append("!")
                              .append(part);
                    } else {
                        result.append(",")
                              .append(colValues[0][i+1].trim())
                              .append("!")
                              .append(part);
                    }
                }
            }
        }
        
        return result.toString();
    }

    private String buildLabelKey(String delimiterHint) {
        // 40 is '('. The label runs from the last '(' to the first comma after it; a '(' at index
        // 0 counts as missing.
        int positiveLabelFlag = expression.lastIndexOf(40);
        if (positiveLabelFlag <= 0) {
            return "";
        }

        int nextCommaNegative = expression.indexOf(44, positiveLabelFlag);
        if (nextCommaNegative <= 0) {
            return "";
        }
        if (nextCommaNegative <= positiveLabelFlag + 1) {
            return "";
        }
        
        String label = expression.substring(positiveLabelFlag + 1, nextCommaNegative).trim();
        boolean labelFlag = defaultLabel.equals(strings[199]);
        
        if (labelFlag) {
            int positiveIndexFlag = label.indexOf(" ");
            if (positiveIndexFlag > 0) {
                label = label.substring(0, positiveIndexFlag);
            }
        }
        
        // The column values are the text before the last ':' that comes ahead of that '('.
        int colonPos = expression.lastIndexOf(':', positiveLabelFlag);
        if (colonPos <= 0) {
            return "";
        }
        String businessParts = expression.substring(0, colonPos).trim();
        
        String[] parts = businessParts.split(",");
        if (parts.length > 0) {
            StringBuilder result1 = new StringBuilder();
            
            // When disabled, or when the first part matches strings[58], no pairs are built and
            // the direction checks below decide the result.
            if (enabledFlag != 0 && !parts[0].trim().equals(strings[58])) {
                for (int i = 0; i < parts.length - errorCount; i++) {
                    if (i != direction || label.equals(strings[208])) {
                        result1.append(",")
                               .append(colValues[0][i].trim())
                               .append("!")
                               .append(parts[i].trim());
                        continue;
                    }
                    
                    // the column at the label position is merged into the label by chart type
                    if (chartType2.equals(strings[57])) {
                        // Writing defaultLabel here lasts beyond this call and changes which title
                        // branch is chosen below.
                        defaultLabel = strings[259];
                        result1.append(",")
                               .append(colValues[0][i].trim())
                               .append("!")
                               .append(parts[i].trim());
                    } else if (chartType2.equals(strings[64])) {
                        defaultLabel = strings[115];
                        result1.append(",")
                               .append(colValues[0][i].trim())
                               .append("!")
                               .append(parts[i].trim());
                    } else if (chartType2.equals(strings[49])) {
                        // These chart types fold the column value into the label and emit no pair
                        // for it; a type matching no branch adds nothing for this column.
                        label = parts[i].trim() + "-" + label;
                    } else if (chartType2.equals(strings[48])) {
                        label = parts[i].trim() + "-" + label;
                    } else if (chartType2.equals(strings[199])) {
                        label = parts[i].trim() + " " + label;
                    } else if (chartType2.equals(strings[333])) {
                        label = parts[i].trim().replace(strings[83], "") + ":" + label;
                    } else if (chartType2.equals(strings[29])) {
                        label = parts[i].trim() + ":" + label;
                    }
                }
                
                // This hint returns only the column pairs, without a title pair.
                boolean localFlag = delimiterHint.equals(strings[49]);
                if (!localFlag) {
                    if (dirty) {
                        return result1.toString();
                    }
                    String title = defaultLabel;
                    String subtitle = label;
                    
                    if (defaultLabel.equals(strings[64])) {
                        if (!subtitle.equals(strings[208]) && chartType3 <= 3) {
                            title = strings[64];
                            // Each cut needs a subtitle at least that long, or substring throws
                            // StringIndexOutOfBoundsException.
                            subtitle = subtitle.substring(0, 2);
                        }
                    } else if (defaultLabel.equals(strings[51]) || subtitle.equals(strings[208])) {
                        subtitle = strings[208];
                    } else {
                        // shorten the label to the coarser unit that fits the chart type
                        if (delimiterHint.equals(strings[48]) && chartType3 <= 6) {
                            title = strings[49];
                            subtitle = subtitle.substring(0, 4);
                        } else if (delimiterHint.equals(strings[199]) && chartType3 <= 5) {
                            title = strings[48];
                            subtitle = subtitle.substring(0, 7);
                        } else if (delimiterHint.equals(strings[333]) && chartType3 <= 4) {
                            title = strings[199];
                            subtitle = subtitle.substring(0, 10);
                        } else if (delimiterHint.equals(strings[29]) && chartType3 <= 3) {
                            title = strings[333];
                            subtitle = subtitle.substring(0, 13);
                        } else if (delimiterHint.equals(strings[120]) && chartType3 <= 2) {
                            title = strings[29];
                            subtitle = subtitle.substring(0, 16);
                        }
                        if (colHeight > 1) {
                            title = strings[332] + title;
                            subtitle = subtitle + strings[332] + colHeight;
                        }
                    }
                    
                    if (!subtitle.equals(strings[208])) {
                        result1.append(",")
                               .append(title)
                               .append("!")
                               .append(subtitle);
                    }
                }
                return result1.toString();
            }
            if (direction >= 0) {
                if (!label.equals(strings[137]) && chartType3 <= 3) {
                    // result1 is still empty here, so the result is strings[134] plus the first
                    // two label characters; the label needs at least two.
                    return result1.toString() + strings[134] + label.substring(0, 2);
                }
                return "";
            }
            
            if (colHeight == 1) {
                result1.append(",")
                       .append(defaultLabel)
                       .append("!")
                       .append(label);
                return result1.toString();
            }
            
            // colHeight of zero or below also ends up here, not only values above one.
            result1.append(strings[350])
                   .append(defaultLabel)
                   .append("!")
                   .append(label)
                   .append(strings[73])
                   .append(colHeight);
            return result1.toString();
        }
        return "";
    }

}

package app.chart;

import com.cysight.digitoll.ipallocation.IPv4;
import com.cysight.digitoll.ipallocation.IPv6;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnitFormatter {

    public static DecimalFormatSymbols usSymbols;
    private static final String[] strings;

    static {
        String[] decoded = new String[102];
        int count = 0;
        String packed = "m\u0003g4q?\u0010\u00051J/}8\u0001;\u0004$T.}\u0005P\u0008q=/\u0005m\u0003g4s\u0004`\u0013s(\u0005$T.}l\u00044\u001cn>\u0003<_7\u0003u\u000cy\u00051J/}8\u0010&J.}qBl9J-mlBg$J\u0004m\u001f\u007f?\u0005y\u0015p94\u00044\nn>\u00018\u0006y\u0013p8(\u0017\rm\u0003g4q?\u00109\u001ezm\u0014:\u00019\u0004$T.}\u0003$T.\u00087V=nl\\m$\u00044\u0018n>\u0002S\u0013\u0010&J.}qBl9J/mlBg!C\u00044R;d\u0007<\u0018g99\u0001t\u0001@\u0001$\u0001+\u00064Rx=/[\u0010m\u0003g4q?\u00109\u001ezm\u0014:gy\u0017\u0002d\t\u0002;\t\u00044\u0018n>\u00011\u0004|\u0015k?\u00011\u00084R|4(\u0017.=\u0010&J.}qBl9J/mnAg!C\u0002@\u0013\u0006f\u001fs\"*\u0017\u0001Y\u0004m\u001f\u007f?\u00044\nn>\u0001;\u0010&J.}qBl9J/mlBg$J\u00084R|4(\u0017.=\u00044\u001cn>\t<\n\u007f.7\u0017)gS\u0010&J.}qCo9I/mnAg!C\u0001;\u00018\u0010&J.}qBl9J'mnAg!C\u0003g\u000ez\u0004u\u0008{,";
        int packedLength = "m\u0003g4q?\u0010\u00051J/}8\u0001;\u0004$T.}\u0005P\u0008q=/\u0005m\u0003g4s\u0004`\u0013s(\u0005$T.}l\u00044\u001cn>\u0003<_7\u0003u\u000cy\u00051J/}8\u0010&J.}qBl9J-mlBg$J\u0004m\u001f\u007f?\u0005y\u0015p94\u00044\nn>\u00018\u0006y\u0013p8(\u0017\rm\u0003g4q?\u00109\u001ezm\u0014:\u00019\u0004$T.}\u0003$T.\u00087V=nl\\m$\u00044\u0018n>\u0002S\u0013\u0010&J.}qBl9J/mlBg!C\u00044R;d\u0007<\u0018g99\u0001t\u0001@\u0001$\u0001+\u00064Rx=/[\u0010m\u0003g4q?\u00109\u001ezm\u0014:gy\u0017\u0002d\t\u0002;\t\u00044\u0018n>\u00011\u0004|\u0015k?\u00011\u00084R|4(\u0017.=\u0010&J.}qBl9J/mnAg!C\u0002@\u0013\u0006f\u001fs\"*\u0017\u0001Y\u0004m\u001f\u007f?\u00044\nn>\u0001;\u0010&J.}qBl9J/mlBg$J\u00084R|4(\u0017.=\u00044\u001cn>\t<\n\u007f.7\u0017)gS\u0010&J.}qCo9I/mnAg!C\u0001;\u00018\u0010&J.}qBl9J'mnAg!C\u0003g\u000ez\u0004u\u0008{,".length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    int key;
                    switch (j % 7) {
                        case 0:
                            key = 20;
                            break;
                        case 1:
                            key = 122;
                            break;
                        case 2:
                            key = 30;
                            break;
                        case 3:
                            key = 77;
                            break;
                        case 4:
                            key = 92;
                            break;
                        case 5:
                            key = 114;
                            break;
                        default:
                            key = 93;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ key);
                }
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        usSymbols = new DecimalFormatSymbols(Locale.US);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "4R|4(\u0017.;\t{.3\u001c9=\u0010&J.}qBl9J/mnAg!C\u00057V=nl\u0003y\u001bf\u0006$T.}lB\u00074R|$(\u0001t\u000b4R|$(\u0001rg\u001f}d\u0001_\u0003p\u001bg\u0001\u001e\u000c4R|4(\u0017.;\t{.u\t|\u0015k?\u0013\u0014\u0019u\u0003\u00019\u0004u\u0008{,\u0004c\u001f{&\u0002Y\u0013\u0004`\u0013s(\u0002_\u0013\u0013m\u0003g4q?\u00109\u001ezm\u0014:gy\u0017$>/\u0004c\u001f{&\u00064Rn=/[\u0010&J.}qBl9I/mnAg!C\u0003p\u001bg\u0001\u001e\u0001S\u0004m\u0003g4\u0001+\u0006f\u001fs\"*\u0017\u0005y\u0015p94\u0003y\u0013p\u00064R|=/[\u000f4Rx!3\u0005.;\t{.3\u001c9=\nm\u0003g4q?\u00109\u001ez\u0002\u0019p\u0001\u0019\u0001:\u0001.\u00018\u0001;\u0001/\u00012\u0001)\u0001+\u0001=\u0001K";
                        packedLength = "4R|4(\u0017.;\t{.3\u001c9=\u0010&J.}qBl9J/mnAg!C\u00057V=nl\u0003y\u001bf\u0006$T.}lB\u00074R|$(\u0001t\u000b4R|$(\u0001rg\u001f}d\u0001_\u0003p\u001bg\u0001\u001e\u000c4R|4(\u0017.;\t{.u\t|\u0015k?\u0013\u0014\u0019u\u0003\u00019\u0004u\u0008{,\u0004c\u001f{&\u0002Y\u0013\u0004`\u0013s(\u0002_\u0013\u0013m\u0003g4q?\u00109\u001ezm\u0014:gy\u0017$>/\u0004c\u001f{&\u00064Rn=/[\u0010&J.}qBl9I/mnAg!C\u0003p\u001bg\u0001\u001e\u0001S\u0004m\u0003g4\u0001+\u0006f\u001fs\"*\u0017\u0005y\u0015p94\u0003y\u0013p\u00064R|=/[\u000f4Rx!3\u0005.;\t{.3\u001c9=\nm\u0003g4q?\u00109\u001ez\u0002\u0019p\u0001\u0019\u0001:\u0001.\u00018\u0001;\u0001/\u00012\u0001)\u0001+\u0001=\u0001K".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public static String normalizeText(String str) {
        return (str == null) ? null :
                str.replace(strings[90], strings[66]).replace(strings[91], strings[80]);
    }

    public static String formatBytes(long bytes) {
        return bytes == 1000L ? strings[64] :
                bytes == 1024L ? strings[74] :
                        bytes == 1000000L ? strings[43] :
                                bytes == 1048576L ? strings[72] :
                                        bytes == 1000000000L ? strings[81] :
                                                bytes == 1073741824L ? strings[24] :
                                                        bytes == 1000000000000L ? strings[28] :
                                                                bytes == 1099511627776L ? strings[41] :
                                                                        "";
    }

    public static String stripUnitSuffix(String str) {
        String result = str.trim();
        int length = result.length();

        // only the first matching suffix is removed
        if (result.endsWith(strings[35])) {
            result = result.substring(0, length - 4);
        } else if (result.endsWith(strings[15])) {
            result = result.substring(0, length - 4);
        } else if (result.endsWith(strings[49])) {
            result = result.substring(0, length - 4);
        } else if (result.endsWith(strings[67])) {
            result = result.substring(0, length - 12);
        } else if (result.endsWith(strings[57])) {
            result = result.substring(0, length - 15);
        } else if (result.endsWith(strings[88])) {
            result = result.substring(0, length - 15);
        } else if (result.endsWith(strings[63])) {
            result = result.substring(0, length - 11);
        } else if (result.endsWith(strings[48])) {
            result = result.substring(0, length - 8);
        } else if (result.endsWith(strings[62])) {
            result = result.substring(0, length - 7);
        }
        return result;
    }

    public static String formatValueWithUnit(String[] pieces, double value,
                                             int unitIndex, long longVal,
                                             boolean allowNeg, boolean includeLabel) {
        try {
            if (value < 0.0 && !includeLabel) {
                return strings[19];
            }
            if (pieces[unitIndex].endsWith(strings[38]) || pieces[unitIndex].endsWith(strings[9]))
                return new DecimalFormat(strings[3], usSymbols).format(value);
            return (longVal > 1) ? new DecimalFormat(strings[22], usSymbols).format(value) : new DecimalFormat(strings[59], usSymbols).format(value);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String formatDecimal(double value, long places) {
        try {
            return places == 0 ? new DecimalFormat(strings[29], usSymbols).format(value) :
                    places == 1 ? new DecimalFormat(strings[21], usSymbols).format(value) :
                            places == 2 ? new DecimalFormat(strings[20], usSymbols).format(value) :
                                    places == 3 ? new DecimalFormat(strings[7], usSymbols).format(value) :
                                            new DecimalFormat(strings[61], usSymbols).format(value);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String formatDecimalString(String str, long places) {
        try {
            return UnitFormatter.formatDecimal(Double.parseDouble(str.trim()), places);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String formatNumber(String str, String pattern) {
        try {
            return new DecimalFormat(pattern, usSymbols).format(Double.parseDouble(str));
        } catch (Exception ex) {
            return "";
        }
    }

    public static String formatInteger(String str, String pattern) {
        try {
            return new DecimalFormat(pattern, usSymbols).format(Integer.parseInt(str));
        } catch (Exception ex) {
            return "";
        }
    }

    public static int countTokens(String str, String delimiter) {
        return str == null ? 0 : str.split(delimiter).length;
    }

    public static String periodStartText(String periodType) {
        return periodType.equals(strings[76]) ? strings[12] : strings[47];
    }

    public static String periodEndText(String periodType) {
        return periodType.equals(strings[13]) ? strings[51] :
                periodType.equals(strings[85]) ? strings[78] :
                periodType.equals(strings[79]) || periodType.equals(strings[68]) ? strings[40] :
                periodType.equals(strings[37]) || periodType.equals(strings[17]) ? strings[25] :
                periodType.equals(strings[71]) ? strings[54] :
                strings[58];
    }

    public static String datePatternForUnit(int timeUnitCode) {
        return timeUnitCode == 6 ? strings[82] :
                timeUnitCode == 5 ? strings[0] :
                        timeUnitCode == 4 ? strings[89] :
                                timeUnitCode == 3 ? strings[18] :
                                        timeUnitCode == 2 ? strings[32] :
                                                strings[75];
    }

    /**
     * 计算两个时间点之间的分钟数
     */
    public static long minutesBetween(String format, String start, String end) {
        if (start.length() >= 19 && end.length() >= 19) {
            ParsePosition start0 = new ParsePosition(0);
            ParsePosition end0 = new ParsePosition(0);
            SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat(format);

            Date start1 = simpleDateFormat0.parse(start, start0);
            Date end1 = simpleDateFormat0.parse(end, end0);
            if (start1 == null || end1 == null) {
                return -1;
            }
            return (end1.getTime() - start1.getTime() + (1000 * 60)) / (1000 * 60);
        } else {
            return -1;
        }
    }

    /**
     * 根据月份计算天数
     */
    public static int getDaysInMonth(String timeText, boolean isLeap) {

        if (!isLeap || timeText.length() < 7) {
            return 0;
        }

        try {
            int month = Integer.parseInt(timeText.substring(5, 7));
            int year = Integer.parseInt(timeText.substring(0, 4));

            if (month == 1 || month == 3 || month == 5 || month == 7
                    || month == 8 || month == 10 || month == 12) {
                return 31;
            }

            if (month == 4 || month == 6 || month == 9 || month == 11) {
                return 30;
            }

            if (month == 2) {
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double ruleThreshold(double mean, double minimum,
                                       double maximum, double deviation,
                                       String label, int percent, String ruleType) {


        double amount = 0;
        if (ruleType.endsWith(strings[10])) {
            return mean * (100 + percent) / 100.0;
        }
        if (ruleType.endsWith(strings[86])) {
            return minimum * (100 + percent) / 100.0;
        }
        if (ruleType.endsWith(strings[60])) {
            return maximum * (100 + percent) / 100.0;
        }
        if (ruleType.endsWith(strings[55])) {
            amount = deviation * percent / 100.0 + mean;
        }
        return amount;
    }

    public static String findIpRangeName(String ipStr, int nameCount,
                                         String[][] ipNames, String name) {
        int n = ipStr.indexOf(strings[92]) > 0 ? 4 : ipStr.indexOf(strings[93]) > 0 ? 6 : 0;

        if (n == 0)
            return "";
        ipStr = ValueParser.stripPort(ipStr, n + "");
        if (n == 6)
            ipStr = IPv6.getValidatedIPv6Addr(ipStr, true);
        else
            ipStr = String.format(strings[1], IPv4.getIPv4Long(ipStr));
        /*
         * 二分法
         */
        name = "";
        int left = 0, right = nameCount - 1;
        while (right >= left) {
            int index = (left + right) / 2;

            int diff = ipStr.compareTo(ipNames[index][0]);
            if (diff == 0) {
                name = ipNames[index][1];
                break;
            } else if (diff < 0) {
                right = index - 1;
            } else {
                left = index + 1;
            }
        }
        return name;
    }

    public static String findIpRangeCode(String ipStr, int nameCount, String[][] ipNames, String countryCode) {
        /*
         * IP类型判断
         */
        int n = ipStr.indexOf(strings[92]) > 0 ? 4 : ipStr.indexOf(strings[93]) > 0 ? 6 : 0;
        if (n == 0)
            return "";
        ipStr = ValueParser.stripPort(ipStr, n + "");
        if (n == 6)
            ipStr = IPv6.getValidatedIPv6Addr(ipStr, true);
        else
            ipStr = String.format(strings[11], IPv4.getIPv4Long(ipStr));
        /*
         * 二分法
         */
        countryCode = "";
        int left = 0, right = nameCount - 1;
        while (right >= left) {
            int index = (left + right) / 2;
            int diff = ipStr.compareTo(ipNames[index][0]);
            if (diff == 0) {
                countryCode = ipNames[index][2] + strings[94] + ipNames[index][3];
                break;
            } else if (diff < 0) {
                right = index - 1;
            } else {
                left = index + 1;
            }
        }
        if (countryCode.equals(strings[94]))
            countryCode = "";
        return countryCode;
    }

    public static String findIpRangeDetail(String ipStr, int nameCount,
                                           String[][] ipNames, String detail) {

        /*
         * IP类型判断
         */
        if (ipStr.indexOf(strings[95]) >= 0)
            return "";
        int n = ipStr.indexOf(strings[92]) > 0 ? 4 : ipStr.indexOf(strings[93]) > 0 ? 6 : 0;

        if (n == 0)
            return "";
        ipStr = ValueParser.stripPort(ipStr, n + "");
        if (n == 6)
            ipStr = IPv6.getValidatedIPv6Addr(ipStr, true);
        else
            ipStr = String.format(strings[1], IPv4.getIPv4Long(ipStr));
        /*
         * 二分法
         */
        detail = "";
        int left = 0, right = nameCount - 1;
        while (right >= left) {
            int index = (left + right) / 2;

            int diff = ipStr.compareTo(ipNames[index][0]);
            if (diff == 0) {
                detail = ipNames[index][1] + strings[94] + ipNames[index][2] + strings[94] + ipNames[index][3] + strings[94] + ipNames[index][4] + strings[94] + ipNames[index][5];
                break;
            } else if (diff < 0) {
                right = index - 1;
            } else {
                left = index + 1;
            }
        }
        return detail;
    }

    public static String getToken(String str, int idx) {
        if (str == null) {
            return "";
        }
        if (str.equals("")) {
            return "";
        }
        String[] tokens = str.replace(strings[96], strings[53]).split(strings[16]);
        return tokens.length > idx ? tokens[idx] : "";
    }

    public static String cleanLabel(int timeUnitCode, String text) {
        String filteredText;
        filteredText = text.replace(strings[69], strings[46]);
        if (timeUnitCode < 5) {
            filteredText = filteredText.replace(strings[5], "");
        }
        return filteredText;
    }

    public static String substringBetween(String str, String delimiter) {
        int startPos = str.indexOf(strings[97] + delimiter + strings[98]);
        if (startPos < 0)
            startPos = str.indexOf(strings[99] + delimiter + strings[98]);
        if (startPos < 0)
            return "";
        int openPos = str.indexOf(strings[98], startPos + 1);
        int endPos = str.indexOf(strings[97], startPos + 1);
        if (openPos < 0)
            return "";
        if (endPos < 0)
            return str.substring(openPos + 1);
        return str.substring(openPos + 1, endPos);
    }

    public static String insertSuffix(String str, String target, String insert, String mode) {

        String resultString;
        int index = str.indexOf(strings[97] + target + strings[98]);
        if (index < 0)
            index = str.indexOf(strings[99] + target + strings[98]);

        if (index < 0) {
            if (mode.equals(strings[42])) {
                resultString = str;
            } else {
                resultString = str + strings[97] + target + strings[98] + insert;
            }
        } else {
            String former = str.substring(0, index);
            int nextIndex = str.indexOf(strings[97], index + 1);
            if (nextIndex < 0) {
                if (mode.equals(strings[84])) {
                    resultString = former;
                } else {
                    resultString = former + strings[97] + target + strings[98] + insert;
                }
            } else {
                String latter = str.substring(nextIndex);
                if (mode.equals(strings[84])) {
                    resultString = former + latter;
                } else {
                    resultString = former + strings[97] + target + strings[98] + insert + latter;
                }
            }
        }

        if (resultString.length() < 2000) {
            return resultString;
        }

        // result too long: shorten the original text instead
        int cutIndex = str.indexOf(strings[99]);
        if (cutIndex < 0) {
            return str + strings[83];
        }
        return str.substring(0, cutIndex) + strings[30];
    }

    public static String buildDisplayName(String name, String mode, int step, String unitLabel,
                                          int labelColsCount, boolean timePercent, boolean areaPercent) {
        String unit = unitLabel;
        if (labelColsCount == 1) {
            if (unitLabel.equals(strings[65])
                    || unitLabel.equals(strings[14])
                    || unitLabel.equals(strings[44])) {
                unit = "";
            }
        }

        if (mode.equals(strings[6]) || mode.equals(strings[56])) {
            name = name.replace(strings[87], "")
                    .replace(strings[77], "")
                    .replace(strings[31], "")
                    .replace(strings[23], "")
                    .replace(strings[45], "")
                    .replace(strings[8], "")
                    .replace(strings[34], "");

            if (mode.equals(strings[73]) && timePercent) {
                name = name.replace(strings[39], "");
            } else if (mode.equals(strings[70]) && areaPercent) {
                name = name.replace(strings[39], "");
            } else {
                name = name.replace(strings[26], "");
            }

            if (step > 1) {
                name = name + strings[2] + step + unit;
            } else {
                name = name + strings[52] + unit;
            }
        } else if (name.endsWith(strings[36])) {
            // nothing appended
        } else if (name.endsWith(strings[100])
                && !name.endsWith(strings[27])
                && !name.endsWith(strings[50])) {
            // nothing appended
        } else if (name.endsWith(strings[33]) && !name.endsWith(strings[4])) {
            // nothing appended
        } else if (step > 1) {
            name = name + strings[52] + step + unit;
        } else {
            name = name + strings[52] + unit;
        }

        return (name.replace(strings[101], " "));
    }
}

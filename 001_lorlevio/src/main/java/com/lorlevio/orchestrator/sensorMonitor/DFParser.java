/*
 * Runs "df -h", picks the row for the filesystem mounted at "/" and returns its fields as strings
 * in a map, with the Use% column reduced to its number. It returns null when no row is mounted at
 * "/".
 */
package com.lorlevio.orchestrator.sensorMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DFParser {
  /**
   * Matches the first signed decimal number, turning "42%" into "42".
   */
  private Pattern p = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+");

  /**
   * Expects at least six comma-separated fields; a line with fewer throws
   * ArrayIndexOutOfBoundsException.
   */
  private Map<String, Object> parseLine(String line) {
    String[] items = line.split(",");
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("filesystem", items[0]);
    map.put("size", items[1]);
    map.put("used", items[2]);
    map.put("avail", items[3]);

    Matcher m = p.matcher(items[4]);
    m.find();
    map.put("use", m.group());
    map.put("mountedon", items[5]);

    return map;
  }

  private Map<String, Object> parseDF(List<String> dfOutput) {
    Iterator<String> dfOutputIt = dfOutput.iterator();
    String line = null;
    // Skips the header line. An empty list makes this call throw NoSuchElementException.
    line = dfOutputIt.next();
    while (dfOutputIt.hasNext()) {
      line = dfOutputIt.next();
      // Whitespace runs become single commas, then the first character is dropped, which removes
      // the leading comma when a line starts with whitespace.
      line = line.replaceAll("\\s{1,}", ",").substring(1);
      Map<String, Object> dfMap = parseLine(line);

      String mountedon = dfMap.get("mountedon").toString();
      if (mountedon.equals("/")) {
        return dfMap;
      }
    }
    return null;
  }

  public Map<String, Object> runDf() {
    String cmdStr = "df -h";
    List<String> dfOutput = new ArrayList<>();

    CmdRunner.runCmdJavaRuntime(cmdStr, dfOutput);
    return parseDF(dfOutput);
  }

  public static void main(String[] args) {
    DFParser dfParser = new DFParser();
    Map<String, Object> dfMap = dfParser.runDf();
    float diskSpaceUsePercen = Float.parseFloat(dfMap.get("use").toString());
    System.out.println(dfMap);
    System.out.println("diskSpaceUsePercen=" + diskSpaceUsePercen);
  }
}

/*
 * Runs top once in batch mode and turns its text into nested maps: one each for the CPU, memory
 * and swap summary lines, plus one per process row whose command is in a caller-given list. Lines
 * are read at fixed positions, so the code relies on top's usual layout of two skipped lines, the
 * three summary lines, a blank line and a column header before the process rows. Summary lines go
 * through parseLine, which gives Float values keyed by label, and process rows go through
 * parseProcess, which keeps every column as a String.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopParser {
	/**
	 * Matches one decimal number with an optional sign and fraction, such as 1.5, -3 or .25.
	 */
	private Pattern p = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+");
	
	/**
	 * Takes the text after the first colon (up to any second colon), removes spaces, splits it on
	 * commas, and keys each item's first number by what is left of that item. For "%Cpu(s):  1.5
	 * us,  0.5 sy" the items are "1.5us" and "0.5sy", giving {us=1.5, sy=0.5}. Items without a
	 * number are dropped, and a line without a colon throws ArrayIndexOutOfBoundsException.
	 */
	private Map<String, Object> parseLine(String line) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		line = line.replaceAll("%", "");
		line = line.split(":")[1];
		line = line.replaceAll(" ", "");
		String[] line_items = line.split(",");
		for (String line_item: line_items) {

			Matcher m = p.matcher(line_item);
			if(m.find()) {
				String value = m.group();
				// Because spaces were removed, multi-word labels are joined, so "avail Mem"
				// becomes the key "availMem".
				String key = line_item.replace(value, "");
				map.put(key, Float.parseFloat(value));
			}
	
		}
		
		return map;
	}
	
	/**
	 * Maps the first twelve comma-separated columns by position as Strings. A row with fewer items
	 * throws ArrayIndexOutOfBoundsException, and items past the twelfth are dropped, so a command
	 * containing spaces keeps only its first word.
	 */
	private Map<String, Object> parseProcess(String line) {
		String[] items = line.split(",");
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", items[0]);
		map.put("user", items[1]);
		map.put("pr", items[2]);
		map.put("ni", items[3]);
		map.put("virt", items[4]);
		map.put("res", items[5]);
		map.put("shr", items[6]);
		map.put("s", items[7]);
		map.put("cpu", items[8]);
		map.put("mem", items[9]);
		map.put("time", items[10]);
		map.put("command", items[11]);
		return map;
	}
	
	/**
	 * Calls next() without hasNext() for the fixed lines, so shorter output throws
	 * NoSuchElementException. Each process is keyed by its command as printed, and when two rows
	 * share a command only the later one is kept.
	 */
	private Map<String, Map<String, Object>>  parseTop(List<String> topOutput, List<String> processList) {
		Map<String, Map<String, Object>> topMap = new HashMap<String, Map<String, Object>>();
		Iterator<String> topOutputIt = topOutput.iterator();
		String line = null;
		// the first two header lines are skipped, the third holds the cpu summary
		line = topOutputIt.next();
		line = topOutputIt.next();
		line = topOutputIt.next();
		Map<String, Object> cpuMap = parseLine(line);
		topMap.put("cpu", cpuMap);
		line = topOutputIt.next();
		Map<String, Object> memMap = parseLine(line);
		topMap.put("mem", memMap);
		line = topOutputIt.next();
		// Turning the period after the used figure into a comma makes "avail Mem" a separate item
		// instead of merging it into the used item.
		line = line.replace("used.", "used,");
		Map<String, Object> swapMap = parseLine(line);
		topMap.put("swap", swapMap);
		// skip the blank line and the process table header
		line = topOutputIt.next();
		line = topOutputIt.next();
		while (topOutputIt.hasNext()) {
			line = topOutputIt.next();
			// Whitespace runs become commas, after the right-aligned PID padding is trimmed, so a
			// PID that fills its column keeps its first digit.
			line = line.trim().replaceAll("\\s{1,}",",");
			Map<String, Object> processMap = parseProcess(line);
			String processName = processMap.get("command").toString();
			// The command is lowercased but the list is not, so only lowercase list entries can
			// match.
			if (processList.contains(processName.toLowerCase())) {
				topMap.put(processName,processMap);
			}
			
		}
		return topMap;
		
	}

	/**
	 * Follows the same steps as parseTop over a file's lines. On an IOException it prints the
	 * trace and returns whatever was parsed so far.
	 */
	private Map<String, Map<String, Object>>  parseTopFromFile(File topOutputFile, List<String> processList) {
		Map<String, Map<String, Object>> topMap = new HashMap<String, Map<String, Object>>();
		FileReader fr;
		try {
			fr = new FileReader(topOutputFile);
			BufferedReader br = new BufferedReader(fr);
	
		String line = null;
		line = br.readLine();
		line = br.readLine();
		line = br.readLine();
		Map<String, Object> cpuMap = parseLine(line);
		topMap.put("cpu", cpuMap);
		line = br.readLine();
		Map<String, Object> memMap = parseLine(line);
		topMap.put("mem", memMap);
		line = br.readLine();
		line = line.replace("used.", "used,");
		Map<String, Object> swapMap = parseLine(line);
		topMap.put("swap", swapMap);
		line = br.readLine();
		line = br.readLine();
		while ((line = br.readLine()) != null) {
			line = line.trim().replaceAll("\\s{1,}",",");
			Map<String, Object> processMap = parseProcess(line);
			String processName = processMap.get("command").toString();
			if (processList.contains(processName.toLowerCase())) {
				topMap.put(processName,processMap);
			
				
			}
			
		}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return topMap;
	}
	

	/**
	 * -b gives plain batch output and -n 1 stops after one refresh. Empty output returns null, not
	 * an empty map.
	 */
	public Map<String, Map<String, Object>> runTop(List<String> processList) {
		String cmdStr = "top -b -n 1";
		List<String> topOutput = new ArrayList<String>();
		
		CmdRunner.runCmdJavaRuntime(cmdStr, topOutput);
		System.out.println("response=" + topOutput.toString());
		if (topOutput.size() > 0) {
			return parseTop(topOutput,processList );
		}
		return null;
	}
	
	public static void main(String[] args) {
		List<String> processList = Arrays.asList("web", "xorg", "firefox");
		TopParser topParser = new TopParser();
		Map<String, Map<String, Object>> topMap = topParser.runTop(processList);
		System.out.println("topMap="+topMap);
		Float cpuIdle = Float.parseFloat(topMap.get("cpu").get("id").toString());
		System.out.println("cpuIdle="+cpuIdle);
		Float memTotal = Float.parseFloat(topMap.get("mem").get("total").toString());
		Float memUsed = Float.parseFloat(topMap.get("mem").get("used").toString());
		// Example: used 2000 and total 8000 give (2000/8000)*100 = 25.0.
		Float memUsagePercen = (memUsed/memTotal)*100;
		System.out.println("memUsagePercen="+memUsagePercen);
	}

}

/*
 * Runs the gputop script at the given location, then reads the log file gputop.log from that same
 * directory and returns the render column of its fourth line. It returns -1 when the file is too
 * short or cannot be read.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class GpuTopParser {


    public float getGpuUsage(String gpuScriptLocation) {
        // If the script fails, the error is printed and any existing log is still parsed.
        try {
            CmdRunner.rungputop(gpuScriptLocation);
        } catch (IOException e) {
            System.out.println("Error while restarting Orchestrator");
        }
        // The location is prefixed by plain concatenation, so it must end with a path separator.
        File gpuTopFile = new File(gpuScriptLocation+"gputop.log");
        try (FileReader fileReader = new FileReader(gpuTopFile);
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {

            bufferedReader.readLine();
            bufferedReader.readLine();
            bufferedReader.readLine();
            String line = bufferedReader.readLine();
            if (line == null) {
                // a log of fewer than four lines holds no reading
                return -1.0f;
            }
            // For example, "  1.0   45.2  30.1" becomes ",1.0,45.2,30.1". The substring then drops
            // the leading comma that the indentation produced, so index 1 is 45.2.
            line = line.replaceAll("\\s{1,}", ",");

            line = line.substring(1);
            System.out.println(line);
            String[] lineArray = line.split(",");
            //0 is the seconds
            //1 is render
            //2 gpu
            String render = lineArray[1];

            return Float.parseFloat(render);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1.0f;


    }

    public static void main(String[] args) {
        GpuTopParser gpuTopParser = new GpuTopParser();
        float gpuUsage = gpuTopParser.getGpuUsage("/home/user/ws/Orchestrator/trunk/");
        System.out.println("gpuUsage="+gpuUsage);
    }
}

/*
 * Runs shell commands and named helper scripts as child processes. A command string is split into
 * arguments by splitCmd, and getCmd prefixes "cmd /c" on Windows. Each runCmdJavaRuntime overload
 * then starts the process, drains stdout on a separate thread through readLines while reading
 * stderr on the calling thread, and waits for the exit code. Any stderr line containing "error",
 * in any case, stops the run, destroys the process and leaves the return value at 1. The script
 * helpers choose a .bat file on Windows or "sh name.sh" elsewhere and run it in the given working
 * directory.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import com.lorlevio.communicator.Orchestrator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdRunner {
  private static final Logger LOG = LoggerFactory.getLogger(CmdRunner.class);

  /**
   * Tokens are whitespace-separated words or quoted runs with the quotes removed. For example,
   * copy_data.sh "a b" c gives [copy_data.sh, a b, c]. An empty pair "" yields an empty token, and
   * a lone quote character matches no alternative and is skipped.
   */
  private static List<String> splitCmd(String cmdStr) {
    List<String> matchList = new ArrayList<>();
    Pattern regex = Pattern.compile("[^\\s\"']+|\"([^\"]*)\"|'([^']*)'");
    Matcher regexMatcher = regex.matcher(cmdStr);
    while (regexMatcher.find()) {
      if (regexMatcher.group(1) != null) {
        // Add double-quoted string without the quotes
        matchList.add(regexMatcher.group(1));
      } else if (regexMatcher.group(2) != null) {
        // Add single-quoted string without the quotes
        matchList.add(regexMatcher.group(2));
      } else {
        // Add unquoted word
        matchList.add(regexMatcher.group());
      }
    }

    return matchList;
  }

  /**
   * The array form of exec does no shell parsing, so this split decides the argument boundaries.
   * For example, "sh db_backup.sh" becomes [sh, db_backup.sh] on other systems, and
   * "db_backup.bat" becomes [cmd, /c, db_backup.bat] on Windows.
   */
  private static String[] getCmd(String cmdStr) {
    if (Orchestrator.isWindows()) {
      List<String> cmdStrArr = splitCmd(cmdStr);
      String[] cmd = new String[2 + cmdStrArr.size()];
      cmd[0] = "cmd";
      cmd[1] = "/c";
      for (int i = 0; i < cmdStrArr.size(); i++) cmd[i + 2] = cmdStrArr.get(i);
      return cmd;
    } else {
      List<String> cmdStrArr = splitCmd(cmdStr);
      String[] cmd = new String[cmdStrArr.size()];
      for (int i = 0; i < cmdStrArr.size(); i++) cmd[i] = cmdStrArr.get(i);
      return cmd;
    }
  }

  /**
   * Reads the stream's lines into lines on a thread of its own, so that a command filling its
   * output pipe can't block while its error stream is read first.
   */
  private static Thread readLines(InputStream stream, List<String> lines) {
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
        String line;
        while ((line = in.readLine()) != null) {
          lines.add(line);
        }
      } catch (IOException e) {
        LOG.error("error while reading the cmd output", e);
      }
    });
    reader.start();
    return reader;
  }

  /**
   * Returns the exit code, or 1 when the run is stopped or fails to start. Stderr is only scanned,
   * not kept; stdout lines are appended to responseLines after the reader thread finishes.
   */
  public static int runCmdJavaRuntime(String cmdStr, List<String> responseLines) {
    Process process = null;
    // Starting at 1 makes every path that skips waitFor report failure.
    int exitVal = 1;
    String[] cmd = getCmd(cmdStr);
    try {
      process = Runtime.getRuntime().exec(cmd);
      LOG.info("executing cmd {}", cmdStr);
      List<String> infoLines = new ArrayList<>();
      Thread info = readLines(process.getInputStream(), infoLines);

      BufferedReader errorStream =
          new BufferedReader(new InputStreamReader(process.getErrorStream()));
      String line = "";
      while ((line = errorStream.readLine()) != null) {
        if (line.toLowerCase().contains("error")) {
          // Throwing InterruptedException sends a matched error line into the same catch that
          // destroys the process.
          throw new InterruptedException();
        }
      }
      errorStream.close();

      // Joining the reader thread before touching infoLines makes its additions visible here and
      // ensures stdout has been fully read.
      info.join();
      responseLines.addAll(infoLines);
        exitVal = process.waitFor();
    } catch (InterruptedException e) {
      LOG.error("error while executing the cmd", e);
      process.destroy();
    } catch (IOException e) {
      LOG.error("error while executing the cmd", e);
    }
    return exitVal;
  }
  /**
   * Same flow, but stderr lines come first in response and stdout lines follow, all with no
   * separators. For example, stderr "w" with stdout "a" and "b" gives "wab".
   */
  public static int runCmdJavaRuntime(String cmdStr, StringBuilder response) {
    Process process = null;
    int exitVal = 1;
    String[] cmd = getCmd(cmdStr);
    try {
      process = Runtime.getRuntime().exec(cmd);
      LOG.info("executing cmd {}", cmdStr);

      List<String> infoLines = new ArrayList<>();
      Thread info = readLines(process.getInputStream(), infoLines);

      BufferedReader errorStream =
          new BufferedReader(new InputStreamReader(process.getErrorStream()));
      String line = "";
      while ((line = errorStream.readLine()) != null) {
        response.append(line);
        if (line.toLowerCase().contains("error")) {
          throw new InterruptedException();
        }
      }
      errorStream.close();

      info.join();
      infoLines.forEach(response::append);
      exitVal = process.waitFor();
    } catch (InterruptedException e) {
      LOG.error("error while executing the cmd", e);
      process.destroy();
    } catch (IOException e) {
      LOG.error("error while executing the cmd", e);
    }
    return exitVal;
  }

  /**
   * Runs in workingDir with the parent's environment, since env is null. It rethrows IOException
   * instead of logging it, and the collected output is only logged at debug level and then
   * discarded.
   */
  public static int runCmdJavaRuntime(String workingDir, String cmdStr) throws IOException {
    Process process = null;
    int exitVal = 1;
    StringBuilder response = new StringBuilder("");
    String[] cmd = getCmd(cmdStr);
    try {
      process = Runtime.getRuntime().exec(cmd, null, new File(workingDir));
      LOG.info("executing cmd {}", cmdStr);

      List<String> infoLines = new ArrayList<>();
      Thread info = readLines(process.getInputStream(), infoLines);

      BufferedReader errorStream =
          new BufferedReader(new InputStreamReader(process.getErrorStream()));
      String line = "";
      while ((line = errorStream.readLine()) != null) {
        response.append(line);
        if (line.toLowerCase().contains("error")) {
          throw new InterruptedException();
        }
      }
      errorStream.close();

      info.join();
      infoLines.forEach(response::append);
      exitVal = process.waitFor();
      LOG.debug("cmdStr={},response={}", cmdStr, response.toString());

    } catch (InterruptedException e) {
      LOG.error("error while executing the cmd", e);
      process.destroy();
    } catch (IOException e) {
      throw e;
    }
    return exitVal;
  }

  /**
   * Like the previous overload, but the output goes to the caller's response and is logged at info
   * level.
   */
  public static int runCmdJavaRuntime(String workingDir, String cmdStr, StringBuilder response)
      throws IOException {
    Process process = null;
    int exitVal = 1;
    String[] cmd = getCmd(cmdStr);
    try {
      process = Runtime.getRuntime().exec(cmd, null, new File(workingDir));
      LOG.info("executing cmd {}", cmdStr);

      List<String> infoLines = new ArrayList<>();
      Thread info = readLines(process.getInputStream(), infoLines);

      BufferedReader errorStream =
          new BufferedReader(new InputStreamReader(process.getErrorStream()));
      String line = "";
      while ((line = errorStream.readLine()) != null) {
        response.append(line);
        if (line.toLowerCase().contains("error")) {
          throw new InterruptedException();
        }
      }
      errorStream.close();

      info.join();
      infoLines.forEach(response::append);
      exitVal = process.waitFor();
      LOG.info("cmdStr={},response={}", cmdStr, response.toString());

    } catch (InterruptedException e) {
      LOG.error("error while executing the cmd", e);
      process.destroy();
    } catch (IOException e) {
      throw e;
    }
    return exitVal;
  }

  /**
   * Starts the process and returns 0 at once, without reading its streams or waiting, so the exit
   * code is never seen.
   */
  public static int runCmdJavaRuntimeNoWait(String workingDir, String cmdStr) throws IOException {
    String[] cmd = getCmd(cmdStr);
    Runtime.getRuntime().exec(cmd, null, new File(workingDir));
    return 0;
  }

  public static int restartDevice(String workingDir) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntimeNoWait(workingDir, "restart_device.bat");
    else return runCmdJavaRuntimeNoWait(workingDir, "sh restart_device.sh");
  }

  public static int shutdownDevice(String workingDir) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntimeNoWait(workingDir, "shutdown_device.bat");
    else return runCmdJavaRuntimeNoWait(workingDir, "sh shutdown_device.sh");
  }

  public static int backupDB(String workingDir) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "db_backup.bat");
    else return runCmdJavaRuntime(workingDir, "sh db_backup.sh");
  }

  public static int dbRecover(String workingDir) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "db_recover.bat");
    else return runCmdJavaRuntime(workingDir, "sh db_recover.sh");
  }

  public static int mqRecover(String workingDir) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "rabbitmq_recover.bat");
    else return runCmdJavaRuntime(workingDir, "sh rabbitmq_recover.sh");
  }

  public static int rungputop(String workingDir) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "gputop.bat");
    else return runCmdJavaRuntime(workingDir, "sh gputop.sh");
  }

  /**
   * processName is appended without quotes, so any whitespace in it splits it into separate
   * arguments.
   */
  public static int stopProcess(String workingDir, String processName) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "stop_process.bat " + processName);
    else return runCmdJavaRuntime(workingDir, "sh stop_process.sh " + processName);
  }

  /**
   * start and end are each wrapped in double quotes, so splitCmd keeps each as one argument even
   * if it contains spaces, then strips the quotes.
   */
  public static int copyData(
      String workingDir, String start, String end, StringBuilder response) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "copy_data.bat " + "\"" + start + "\"" + " " + "\"" + end + "\"", response);
    else
      return runCmdJavaRuntime(workingDir, "sh copy_data.sh " + "\"" + start + "\"" + " " + "\"" + end + "\"", response);
  }
  /**
   * args is appended as is and split by splitCmd, so quoted parts stay whole and other words
   * become separate arguments.
   */
  public static int doTask(
          String workingDir, String args, StringBuilder response) throws IOException {
    if (Orchestrator.isWindows())
      return runCmdJavaRuntime(workingDir, "do_task.bat " + args, response);
    else
      return runCmdJavaRuntime(workingDir, "sh do_task.sh " + args, response);
  }
}

/*
 * Checks that an embedded Derby database opens and answers a query on APP.DEVICE. If the check
 * fails for any reason other than a message containing "not found", it runs a recovery script.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChkDerbyDb {
  private static final Logger LOG = LoggerFactory.getLogger(ChkDerbyDb.class);

  private void chkDerbyDb(String dbURL)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
    // Loading the embedded driver class registers it with DriverManager before the URL is
    // resolved.
    Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
    try (Connection conn = DriverManager.getConnection(dbURL); Statement stmt = conn.createStatement()) {
      stmt.executeQuery("select * from APP.DEVICE");
      System.out.println("Done");
    }
  }

  public void chkDb(String dbURL, String scriptLocation) {
    try {
      chkDerbyDb(dbURL);
      LOG.info("Db connection check done");
    } catch (Exception e) {
      e.printStackTrace();
      LOG.error("Error while connecting to db....{}", e.getMessage());
      // A failure whose message contains "not found" is only logged. Any other failure runs
      // CmdRunner.dbRecover in scriptLocation, whose IOException is printed but not rethrown.
      if (e.getMessage().contains("not found")) {
        LOG.warn("its ok");
      } else {
        LOG.info("recovering db by replacing bck db....");
        StringBuilder response = new StringBuilder();
        try {
          CmdRunner.dbRecover(scriptLocation);
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        LOG.info(response.toString());
      }
    }
  }
}

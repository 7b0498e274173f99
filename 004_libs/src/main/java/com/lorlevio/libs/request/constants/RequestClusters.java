/*
 * Fixed set of four clusters that RequestDAO queries filter requests by.
 */
package com.lorlevio.libs.request.constants;

public enum RequestClusters {
    CLUSTER_01, CLUSTER_02, CLUSTER_03, CLUSTER_04;
}

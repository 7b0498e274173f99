package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.transEntity.DuResponseEntity;

/**
 * Response returned by the orchestrator
 */
@JsonRootName(value = "orchestratorResponse")
public class OrchestratorResponse extends DuResponseEntity {

}

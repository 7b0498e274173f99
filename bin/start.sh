#!/usr/bin/env bash
# The README's start command: runs the program from the built jar (mvn -B install builds it).
# Prepares the device folder BASE_CONFIG_PATH (default ./run; set BASE_CONFIG_PATH to use another),
# starts RabbitMQ, then runs Orchestrator. Arguments go to the program (e.g. -version); JAVA_OPTS are
# added to the JVM's options (e.g. -Doffline.device=true; a -D setting overrides orchestratorConfig2).
set -e
cd "$(dirname "$0")/.."
ROOT="$(pwd)"
BASE="$(mkdir -p "${BASE_CONFIG_PATH:-run}" && cd "${BASE_CONFIG_PATH:-run}" && pwd)"
RES="$ROOT/001_lorlevio/src/main/resources/config"

# device folder: settings, logs, database, models (FR engine), media, the device scripts
mkdir -p "$BASE/config" "$BASE/logs" "$BASE/db" "$BASE/models" "$BASE/media" "$BASE/orchestrator"
[ -f "$BASE/config/orchestratorConfig2.properties" ] || cp "$RES/orchestratorConfig2.properties" "$BASE/config/"
[ -f "$BASE/config/logUploader.xml" ] || sed "s|\${BASE_CONFIG_PATH}|$BASE|g" "$RES/logUploader.xml" > "$BASE/config/logUploader.xml"
[ -e "$BASE/scripts" ] || ln -s "$ROOT/stubs/scripts" "$BASE/scripts"
if [ ! -f "$BASE/models/srfrjni.so" ]; then
	if [ -f "$ROOT/stubs/srfrjni/target/srfrjni.so" ]; then
		cp "$ROOT/stubs/srfrjni/target/srfrjni.so" "$BASE/models/"
	else
		"$ROOT/stubs/srfrjni/build.sh" "$BASE/models"
	fi
fi

"$ROOT/bin/rabbitmq.sh"

# the device scripts' folder first: its "sensors" stands in for lm-sensors
export PATH="$BASE/scripts:$PATH"
export LC_ALL=C.UTF-8
cd "$BASE"
exec java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED \
	--add-opens java.base/java.lang.reflect=ALL-UNNAMED --add-opens java.base/java.text=ALL-UNNAMED \
	--add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.net=ALL-UNNAMED \
	--add-opens java.desktop/java.awt.font=ALL-UNNAMED \
	-Dfile.encoding=UTF-8 -DBASE_CONFIG_PATH="$BASE" -DORCH_LOG_LEVEL="${ORCH_LOG_LEVEL:-INFO}" \
	-Dderby.stream.error.file="$BASE/logs/derby.log" \
	-Dspring.config.location="classpath:/application.properties,classpath:/config/orchestratorConfig.properties,file:$BASE/config/orchestratorConfig2.properties" \
	$JAVA_OPTS -jar "$ROOT/001_lorlevio/target/lorlevio-1.0.jar" "$@"

#!/bin/bash
# Starts the back-end stand-in (stubs/backend: DM, CDN, AM, SRFR, DAM, log upload server and
# third-party URLs) in the background on localhost. Builds nothing: it runs
# stubs/backend/target/backend-1.0.jar. Does nothing when the stand-in already answers.
# Settings: BACKEND_PORT (8090), BACKEND_ADDRESS (127.0.0.1), BACKEND_RUN_DIR (/tmp/lorlevio-backend:
# backend.pid, backend.log and the data folder).
ROOT=$(cd "$(dirname "$0")/.." && pwd)
PORT=${BACKEND_PORT:-8090}
RUN_DIR=${BACKEND_RUN_DIR:-/tmp/lorlevio-backend}
JAR=$ROOT/stubs/backend/target/backend-1.0.jar
URL=http://localhost:$PORT/test/received?kind=none

if curl -sf -o /dev/null "$URL"; then
	echo "backend stand-in already answers on port $PORT"
	exit 0
fi
if [ ! -f "$JAR" ]; then
	echo "missing $JAR: build it with mvn -B -q -pl stubs/backend -am package -DskipTests" >&2
	exit 1
fi
mkdir -p "$RUN_DIR"
nohup java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED \
	--add-opens java.base/java.lang.reflect=ALL-UNNAMED --add-opens java.base/java.text=ALL-UNNAMED \
	--add-opens java.desktop/java.awt.font=ALL-UNNAMED \
	-jar "$JAR" --server.port="$PORT" --server.address="${BACKEND_ADDRESS:-127.0.0.1}" \
	--backend.dataDir="$RUN_DIR/data" >"$RUN_DIR/backend.log" 2>&1 &
echo $! >"$RUN_DIR/backend.pid"
for i in $(seq 1 90); do
	if curl -sf -o /dev/null "$URL"; then
		echo "backend stand-in up on http://localhost:$PORT (pid $(cat "$RUN_DIR/backend.pid"), log $RUN_DIR/backend.log)"
		exit 0
	fi
	if ! kill -0 "$(cat "$RUN_DIR/backend.pid")" 2>/dev/null; then
		break
	fi
	sleep 1
done
echo "backend stand-in did not start; see $RUN_DIR/backend.log" >&2
tail -20 "$RUN_DIR/backend.log" >&2
exit 1

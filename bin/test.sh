#!/usr/bin/env bash
# The README's test command: installs and starts the broker, builds the FR engine stand-in (stubs/srfrjni),
# then builds every module and runs all tests; the program's tests start the stand-in back end
# (bin/backend.sh) and the program themselves.
set -e
cd "$(dirname "$0")/.."
bash bin/rabbitmq.sh
bash stubs/srfrjni/build.sh
mvn -B install

#!/bin/sh
# Stand-in for the device script restart_device.sh (reboots the device), run by
# CmdRunner.restartDevice as "sh restart_device.sh" in sr.restart.script.location. It only logs the
# call; the program exits by itself after restartWaitTimoutInms.
cd "$(dirname "$0")"
echo "$(date '+%F %T') restart_device.sh $*" >> calls.log

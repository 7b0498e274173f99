#!/bin/sh
# Stand-in for the device script shutdown_device.sh (powers the device off), run by
# CmdRunner.shutdownDevice as "sh shutdown_device.sh" in sr.restart.script.location. It only logs the
# call.
cd "$(dirname "$0")"
echo "$(date '+%F %T') shutdown_device.sh $*" >> calls.log

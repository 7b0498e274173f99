#!/bin/sh
# Stand-in for the device script stop_process.sh (stops a hung sensor process), run by
# CmdRunner.stopProcess as "sh stop_process.sh <sensor>_<serial>" (lower case) in
# sr.restart.script.location. It only logs the call.
cd "$(dirname "$0")"
echo "$(date '+%F %T') stop_process.sh $*" >> calls.log

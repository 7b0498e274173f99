#!/bin/sh
# Stand-in for the device script do_task.sh (runs a named device task), run by CmdRunner.doTask as
# "sh do_task.sh <task> <args>" in sr.restart.script.location, e.g. "touchPurgeDate 2024-01-31" from
# DailyRunTimeUpdateService. It only logs the call.
cd "$(dirname "$0")"
echo "$(date '+%F %T') do_task.sh $*" >> calls.log

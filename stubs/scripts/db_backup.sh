#!/bin/sh
# Stand-in for the device script db_backup.sh (backs up the Derby database), run by
# CmdRunner.backupDB as "sh db_backup.sh" in sr.restart.script.location. It only logs the call.
cd "$(dirname "$0")"
echo "$(date '+%F %T') db_backup.sh $*" >> calls.log

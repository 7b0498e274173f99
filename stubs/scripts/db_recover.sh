#!/bin/sh
# Stand-in for the device script db_recover.sh (restores the Derby database from its backup), run by
# CmdRunner.dbRecover as "sh db_recover.sh" in sr.restart.script.location. It only logs the call.
cd "$(dirname "$0")"
echo "$(date '+%F %T') db_recover.sh $*" >> calls.log

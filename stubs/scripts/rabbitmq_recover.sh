#!/bin/sh
# Stand-in for the device script rabbitmq_recover.sh (brings the RabbitMQ broker back), run by
# CmdRunner.mqRecover as "sh rabbitmq_recover.sh" in sr.restart.script.location. It logs the call and
# starts the local broker through the project's bin/rabbitmq.sh. All output goes to the log: the
# caller reads stderr first and treats a line with "error" as a failure.
cd "$(dirname "$0")"
echo "$(date '+%F %T') rabbitmq_recover.sh $*" >> calls.log
if [ -x ../../bin/rabbitmq.sh ]; then
	../../bin/rabbitmq.sh >> calls.log 2>&1
else
	rabbitmq-server -detached >> calls.log 2>&1 </dev/null
	sleep 10
fi

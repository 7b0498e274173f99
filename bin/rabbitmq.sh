#!/usr/bin/env bash
# Installs Debian's rabbitmq-server and amqp-tools when missing, starts the broker when it is not
# running and waits until it answers. The broker listens on localhost:5672 with guest/guest.
# Used by bin/start.sh, bin/test.sh and the stand-in stubs/scripts/rabbitmq_recover.sh.
# Installs mkvtoolnix too (mkvpropedit, mkvmerge, mkvextract: the program runs them on videos).
set -e

if ! command -v rabbitmq-server >/dev/null || ! command -v amqp-publish >/dev/null || ! command -v mkvmerge >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends rabbitmq-server amqp-tools mkvtoolnix
fi

if ! rabbitmqctl -q status >/dev/null 2>&1; then
	echo "starting rabbitmq-server"
	# No systemd here: the broker runs detached; its output must not hold the caller's pipes.
	rabbitmq-server -detached >/dev/null 2>&1 </dev/null
fi

for i in $(seq 1 60); do
	if rabbitmqctl -q status >/dev/null 2>&1 && rabbitmqctl -q await_startup >/dev/null 2>&1; then
		echo "rabbitmq is running"
		exit 0
	fi
	sleep 1
done
echo "rabbitmq did not start" >&2
exit 1

#!/usr/bin/env bash
# Starts Debian's RabbitMQ broker on this machine (if it is not running yet) and gives it the
# virtual host and the account that core/MessageService connects with.
set -u
if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-server -detached >/dev/null 2>&1
  for i in $(seq 1 60); do rabbitmqctl -q status >/dev/null 2>&1 && break; sleep 1; done
fi
rabbitmqctl -q await_startup >/dev/null 2>&1
rabbitmqctl -q add_vhost messaging >/dev/null 2>&1
rabbitmqctl -q add_user YOUR_RABBITMQ_USERNAME YOUR_RABBITMQ_PASSWORD >/dev/null 2>&1
rabbitmqctl -q set_permissions -p messaging YOUR_RABBITMQ_USERNAME '.*' '.*' '.*' >/dev/null 2>&1
rabbitmqctl -q status >/dev/null 2>&1

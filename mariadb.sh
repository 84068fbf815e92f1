#!/bin/sh
# Installs Debian's MariaDB when it is missing, starts it and makes the database and user of config.yml.
set -e
if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS cubegrief;
CREATE USER IF NOT EXISTS 'cubegrief'@'localhost' IDENTIFIED BY 'cubegrief';
GRANT ALL ON cubegrief.* TO 'cubegrief'@'localhost';"

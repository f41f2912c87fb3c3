#!/bin/bash
# Stand-in for the server's MySQL host: installs Debian's MariaDB where missing, starts it, and creates the
# database and user that the plug-in's default config.yml names.
set -e
command -v mariadbd >/dev/null || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server; }
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS P4F; CREATE USER IF NOT EXISTS minecraft@localhost IDENTIFIED BY 'toor';
  GRANT ALL ON \`P4F%\`.* TO minecraft@localhost;"

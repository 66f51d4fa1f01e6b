#!/bin/bash
# Installs and starts the backend stand-in: MariaDB (db wm18) + php -S serving phpwm18.php.
set -e
DIR="$(cd "$(dirname "$0")" && pwd)"
PORT="${WM18_PORT:-8018}"
URL="http://127.0.0.1:$PORT/phpwm18.php"

if ! command -v mysqld >/dev/null || ! command -v php >/dev/null || ! php -m | grep -qx mysqli; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server php-cli php-mysql
fi

if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start || (setsid mysqld_safe >/tmp/wm18-mysqld.log 2>&1 < /dev/null &)
  for i in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
  mysqladmin ping >/dev/null
fi
mysql -u root < "$DIR/schema.sql"

if ! (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
  setsid nohup php -S "127.0.0.1:$PORT" -t "$DIR" >/tmp/wm18-php.log 2>&1 < /dev/null &
fi

check() {
  php -r '$c = stream_context_create(["http" => ["method" => "POST", "content" => "SELECT 1 AS x",
    "header" => "Content-Type: text/plain", "ignore_errors" => true, "timeout" => 3]]);
    exit(@file_get_contents($argv[1], false, $c) === "[{\"x\":1}]" ? 0 : 1);' "$URL"
}
for i in $(seq 40); do check && { echo "backend stand-in ready at $URL"; exit 0; }; sleep 0.5; done
echo "backend stand-in not answering at $URL (see /tmp/wm18-php.log)" >&2
exit 1
